package com.jr.jrshop.entities;

/**
 * A navigation icon of the home header: its page, label and picture.
 */
public class NavigateVo {
    public String Url;
    public String Name;
    public String Picture;
}
