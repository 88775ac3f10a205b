/*
 * Looks up beans in the Spring context held by MyqdpScan, turning each lookup failure into a
 * CustomException, and picks the DAO bean matching the data source selected in MyQDPContextHolder.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.server.dao.MyQDPAdvanDAO;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.exception.CustomException;

/**
 * springbean工具
 *
 */
public final class SpringBeanUtils {

    /**
     * 取给定的springBean
     *
     * @param springBeanName
     * @param clazz
     * @return springBean
     * @throws CustomException
     */
    public static <T> T getSpringBean(String springBeanName, Class<T> clazz) throws CustomException {
        if (MyqdpScan.springContext == null) {
            throw new CustomException("", "上下文为空！");
        }
        // The catch also takes the CustomException thrown inside the try, so the caller gets the
        // rewrapped message with the original text appended.
        try {
            T bean = MyqdpScan.springContext.getBean(springBeanName, clazz);
            if (bean == null) {
                throw new CustomException("", "springBean[" + springBeanName + "]不存在！");
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CustomException("", "servletContext没初始化 或 springBean[" + springBeanName + "]不存在！" + e.getMessage());
        }
    }

    /**
     * 取给定的springBean
     *
     * @param springBeanName
     * @return springBean
     * @throws CustomException
     */
    public static Object getSpringBean(String springBeanName) throws CustomException {
        // Without the context check used above, a null context surfaces as a caught exception and
        // is reported as a missing bean.
        try {
            Object bean = MyqdpScan.springContext.getBean(springBeanName);
            if (bean == null) {
                throw new CustomException("", "springBean[" + springBeanName + "]不存在！");
            }
            return bean;
        } catch (Exception e) {
            throw new CustomException("", "springBean[" + springBeanName + "]不存在！");
        }
    }

    /**
     * 根据环境获取 默认应用数据源的SpringBean
     *
     * @return SpringBean
     * @throws CustomException
     */
    public static MyQDPDAO getCurrentApplicationDaoSpringBean() throws CustomException {
        String connectId = MyQDPContextHolder.getConnectId();
        // Only the default data source id selects "myQDPManager"; any other id, null included,
        // selects "myQDPAppManager".
        if (MyQDPContextHolder.MYQDPDefaultDataSource.equals(connectId)) {
            return getSpringBean("myQDPManager", MyQDPDAO.class);
        } else {
            return getSpringBean("myQDPAppManager", MyQDPDAO.class);
        }
    }

    /**
     * 根据环境获取 默认应用数据源的增强SpringBean
     *
     * @return 增强SpringBean
     * @throws CustomException
     */
    public static MyQDPAdvanDAO getCurrentApplicationAdvanDaoSpringBean() throws CustomException {
        // The cast fails with ClassCastException when the chosen bean does not implement
        // MyQDPAdvanDAO.
        return (MyQDPAdvanDAO) getCurrentApplicationDaoSpringBean();
    }


}
