/*
 * Starts the Spring context, takes the AppRun bean from it and hands control to one of its two
 * runner methods, choosing by whether a command-line argument was given.
 */
package com.zw.stormstreaming;

import com.zw.stormstreaming.storm.AppRun;

import org.apache.storm.generated.AlreadyAliveException;
import org.apache.storm.generated.AuthorizationException;
import org.apache.storm.generated.InvalidTopologyException;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class StormStreamingApplication {

	public static void main(String[] args) throws InvalidTopologyException, AuthorizationException, AlreadyAliveException {
		ConfigurableApplicationContext context= SpringApplication.run(StormStreamingApplication.class,args);
		AppRun appRun = context.getBean(AppRun.class);
		// Only args[0] is forwarded and any further arguments are ignored; with no arguments the
		// no-argument runner is called instead.
		if(args != null && args.length > 0) {
			appRun.runner(args[0]);
		}
		else {
			appRun.runner();
		}
	}

}
