package com.baidu.model.common;

/**
 * No reader in the app takes a field of this item yet; Gson skips the keys it does not hold.
 */
public class ReplyV2Item {

}
