/*
 * A mutable generic holder for one key and one value; the no-argument constructor leaves both
 * null.
 */
package com.baidu.box.utils.kv;

public class KeyValuePair<Key, Value> {

  private Key key;
  private Value value;

  public KeyValuePair() {

  }

  public KeyValuePair(Key key, Value value) {
    this.key = key;
    this.value = value;
  }

  public Key getKey() {
    return key;
  }

  public Value getValue() {
    return value;
  }

  public void setKey(Key key) {
    this.key = key;
  }

  public void setValue(Value value) {
    this.value = value;
  }

  @Override
  public String toString() {
    // Renders "key:value", e.g. ("a", 1) gives "a:1"; key and value must both be non-null when
    // this is called.
    return key.toString() + ":" + value.toString();
  }

}
