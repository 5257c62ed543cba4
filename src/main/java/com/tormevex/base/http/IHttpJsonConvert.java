/*
 * Callback that turns a JSON body string into a result object.
 */
package com.tormevex.base.http;

public interface IHttpJsonConvert {
  Object convert(String jsonMessage);
}
