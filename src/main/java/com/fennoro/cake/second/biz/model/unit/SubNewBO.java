package com.fennoro.cake.second.biz.model.unit;

/**
 * The sub account just created.
 */
public class SubNewBO {
    private Integer id;
    private String username;
}
