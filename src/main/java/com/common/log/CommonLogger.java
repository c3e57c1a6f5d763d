package com.common.log;

import com.common.util.Logger2;

/**
 * 与 Logger2 相同
 */
public class CommonLogger extends Logger2 {
}
