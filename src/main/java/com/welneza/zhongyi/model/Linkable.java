/*
 * Base for linkable records: a type code from LinkType, which starts empty, and a URL.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class Linkable implements Serializable {
    public String type = LinkType.TYPE_NONE;
    public String url;
}
