/*
 * Holds topology-wide Storm settings injected from storm.props.* properties; Lombok's @Data
 * supplies the getters and setters.
 */
package com.zw.stormstreaming.storm.props;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
public class StormProps {

    @Value("${storm.props.topologyName}")
    private String topologyName;

    /**
     * Initializers such as 1 and 16384 last only until Spring injects the property values after
     * construction.
     */
    @Value("${storm.props.topologyWorkers}")
    private Integer topologyWorkers = 1;

    @Value("${storm.props.topologyTransferBufferSize}")
    private Integer topologyTransferBufferSize = 32;

    @Value("${storm.props.topologyExecutorReceiveBufferSize}")
    private Integer topologyExecutorReceiveBufferSize = 16384;

    @Value("${storm.props.topologyExecutorSendBufferSize}")
    private Integer topologyExecutorSendBufferSize = 16384;

}
