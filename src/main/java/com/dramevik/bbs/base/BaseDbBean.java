package com.dramevik.bbs.base;

import com.common.ui.BaseBean;

/**
 * 数据库缓存的bean（LitePal 表）：与 com.common.ui.BaseBean 是同一个基类，这里只沿用旧名字。
 */
public class BaseDbBean extends BaseBean {
}
