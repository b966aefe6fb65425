/*
 * Empty request body type with no fields or methods.
 */
package com.altara.genshangtraveler.bean.group;

public class GroupRequest {
}
