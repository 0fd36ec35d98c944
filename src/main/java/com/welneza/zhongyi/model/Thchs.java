/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class Thchs implements Serializable {
}
