package com.talbeza.pliproject.Adapter;

/**
 * One tile of a home menu: its picture and the screen it opens.
 */
public class GenericDataSection {

    private final Integer image;
    private final Class classname;

    public GenericDataSection(int image, Class classname) {
        this.image = image;
        this.classname = classname;
    }

    public Integer getImage() {
        return image;
    }

    public Class getClassname() {
        return classname;
    }
}
