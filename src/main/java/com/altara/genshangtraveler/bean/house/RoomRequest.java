/*
 * Empty request body type with no fields or methods.
 */
package com.altara.genshangtraveler.bean.house;

public class RoomRequest {
}
