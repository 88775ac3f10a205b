package com.dranenex.myqdp.servlet.listener;

import javax.servlet.annotation.WebListener;

import org.springframework.web.context.ContextLoaderListener;

/**
 * @ClassName: MyqdpSpringStartListener
 * @Description: 项目应用启动监听器
 */
@WebListener
public class MyqdpSpringStartListener extends ContextLoaderListener {
}
