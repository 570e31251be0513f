/*
 * Serializable type with no fields, so each parsed tag carries no data.
 */
package com.zenvinix.celeblikeme;

import java.io.Serializable;

public class Tag implements Serializable {
}
