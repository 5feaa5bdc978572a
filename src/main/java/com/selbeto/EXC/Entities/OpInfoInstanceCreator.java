/*
 * Gson instance creator that ignores the requested Type and always returns a new, empty OpInfo.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class OpInfoInstanceCreator implements InstanceCreator<OpInfo> {
 
  @Override
  public OpInfo createInstance(Type type) {   
    return new OpInfo();
  }
}
