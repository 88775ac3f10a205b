/*
 * Holds an empty method marked @Transactional on the myqdpAppTM manager, rolling back on any
 * Exception. A call therefore does no work of its own beyond what the transaction handling adds.
 * main drives a timing loop and prints the elapsed milliseconds to standard error.
 */
package com.dranenex.myqdp.server.service.manager;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("logManaxx")
public class LogImp implements EmptyTransaction{
	
	@Override
	@Transactional(value = "myqdpAppTM", rollbackFor = Exception.class)
	public void run(){
	}
	
	/**
	 * Standalone timing run: it loads the Spring context from beans-myqdp.xml and calls run() 10000
	 * times through the proxy.
	 */
	public static void main(String[] args) throws CustomException{

		ClassPathXmlApplicationContext cxt = new ClassPathXmlApplicationContext("beans-myqdp.xml");
		System.err.println("cxt=====" + cxt);

		EmptyTransaction logManaxx = cxt.getBean("logManaxx", EmptyTransaction.class);
		System.err.println("logManaxx>>>>>>>>>" + logManaxx);
		long t = System.currentTimeMillis();
		for(int i = 0; i < 10000; i++){
			logManaxx.run();
		}
		System.err.println("shijian :" +(System.currentTimeMillis() - t));
		// Ends the JVM with status -1 once the time is printed, without closing the context.
		System.exit(-1);
	}
}
