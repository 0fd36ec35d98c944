/*
 * Holds a reservable item's id, name, description and duration, all set once by the constructor.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

public class ReservableItem implements Serializable {
    public int id;
    public String name;
    public String desc;
    public String duration;

    public ReservableItem(int id, String name, String desc, String duration) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.duration = duration;
    }
}
