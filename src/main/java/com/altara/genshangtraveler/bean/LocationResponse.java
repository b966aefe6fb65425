/*
 * Reply holding only BaseResponse's retCode and retMsg, with no fields of its own.
 */
package com.altara.genshangtraveler.bean;

public class LocationResponse extends BaseResponse {
}
