/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class TopicInfo implements Serializable {
}
