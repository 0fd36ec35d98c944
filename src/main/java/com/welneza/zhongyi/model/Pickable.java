/*
 * Serializable holder for one label string, set in the constructor and publicly mutable.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class Pickable implements Serializable {
    public Pickable(String label) {
        this.label = label;
    }

    public String label;
}
