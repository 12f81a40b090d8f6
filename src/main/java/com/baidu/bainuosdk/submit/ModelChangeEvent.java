package com.baidu.bainuosdk.submit;

/**
 * TODO
 */
public class ModelChangeEvent {
}
