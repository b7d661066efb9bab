/*
 * Empty base type; extending it makes a model class Serializable without declaring the interface
 * itself.
 */
package com.dalnovex.greendog.model.base;

import java.io.Serializable;

public class BaseObj implements Serializable {
}
