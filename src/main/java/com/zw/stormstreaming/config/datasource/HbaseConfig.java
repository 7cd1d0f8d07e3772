/*
 * Defines a DataSource bound to the properties under spring.datasource.hbaseDataSource, plus a
 * transaction manager and a JdbcTemplate that both receive that data source by its bean name.
 * Because the data source is marked @Primary, DataSource injection points elsewhere that carry no
 * qualifier also resolve to it.
 */
package com.zw.stormstreaming.config.datasource;

import java.io.Serializable;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceBuilder;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

@Configuration
public class HbaseConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(HbaseConfig.class);

    @Primary
    @Bean(name = "hbaseDataSource")
    @ConfigurationProperties(prefix = "spring.datasource.hbaseDataSource")
    public DataSource dataSource(){
        return DataSourceBuilder.create().build();
    }

    @Bean(name = "hbaseTransactionManager")
    public DataSourceTransactionManager transactionManager(@Qualifier("hbaseDataSource") DataSource dataSource){
        return new DataSourceTransactionManager(dataSource);
    }

    @Bean(name = "hbaseTemplate")
    public JdbcTemplate jdbcTemplate(@Qualifier("hbaseDataSource") DataSource dataSource){
        return new JdbcTemplate(dataSource);
    }


}
