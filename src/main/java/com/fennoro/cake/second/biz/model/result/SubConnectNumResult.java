/*
 * Adds no fields to BaseResult; it only gives this response its own type.
 */
package com.fennoro.cake.second.biz.model.result;

public class SubConnectNumResult extends BaseResult {
}
