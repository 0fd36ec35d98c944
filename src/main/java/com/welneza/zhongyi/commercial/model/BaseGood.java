package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

/**
 * Base of Good; makes goods Serializable so screens can pass them in Intents.
 */
public class BaseGood implements Serializable {
}
