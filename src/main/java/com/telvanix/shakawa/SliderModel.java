/*
 * Holds one slide: an image resource id and its caption text, both public.
 */
package com.telvanix.shakawa;

public class SliderModel
{
    public int image;
    public String text;
    
    public SliderModel() {
    }
    
    public SliderModel(final int image, final String text) {
        this.image = image;
        this.text = text;
    }
}
