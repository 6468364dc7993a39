package com.smarteist.autoimageslider;

/**
 * Stand-in for the smarteist image slider (not served here): how one page gives way to the next.
 * SIMPLETRANSFORMATION slides the new page in from the side while the old one slides out.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
