/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.peltavik.flasherrands.bean;

public class JoinWeBean {

}
