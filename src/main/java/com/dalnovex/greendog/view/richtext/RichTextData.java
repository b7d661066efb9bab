package com.dalnovex.greendog.view.richtext;

/**
 * One block of a rich text: either a piece of text (inputStr) or a picture (imagePath).
 */
public class RichTextData {
    public String inputStr;
    public String imagePath;
}
