/*
 * Marker interface: every entity that implements it becomes Serializable through it.
 */
package com.obsafen.starsshoot.entity;

import java.io.Serializable;

public interface IBaseEntry extends Serializable {

}
