/*
 * Consumer that adds each accepted element to the collection given at construction and discards
 * the boolean that add returns.
 */
package com.google.common.collect;

import java.util.Collection;
import java.util.function.Consumer;

public final class CollectionAdder implements Consumer {

  public final Collection collection;

  public CollectionAdder(Collection collection) {
    this.collection = collection;
  }

  @Override
  public final void accept(Object arg0) {
    collection.add(arg0);
  }
}
