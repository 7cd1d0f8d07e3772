/*
 * Runs as a background task that keeps CacheDataUtil's caches in step with the platform: it loads
 * them once, then blocks on a ZeroMQ SUB socket and, for each message, maps its topic to one
 * reload call. run reads a whole multipart message before acting, and update does the dispatch
 * with the id list taken from it. The service and the endpoint address are fixed at construction
 * and used only on this thread.
 */
package com.zw.stormstreaming.zmq;

import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.utils.CacheDataUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeromq.ZMQ;

/**
 * Subscribes to the platform's maintenance publisher and reloads the cache a message names. The
 * first frame is the topic; an optional second frame is a comma-separated id list.
 */
public class SubFenceManager implements Runnable {

    private static Logger logger = LogManager.getLogger(SubFenceManager.class);

    private final DataMaintenanceService dataMaintenanceService;

    private final String maintenance;

    public SubFenceManager(DataMaintenanceService dataMaintenanceService, String maintenance) {
        this.dataMaintenanceService = dataMaintenanceService;
        this.maintenance = maintenance;
    }

    @Override
    public void run() {
        // Caches are loaded before the socket connects; a SUB socket only receives messages
        // published after it has connected and subscribed.
        CacheDataUtil.getInstance(dataMaintenanceService);
        ZMQ.Context context = ZMQ.context(1);
        ZMQ.Socket subscriber = context.socket(ZMQ.SUB);
        subscriber.connect(maintenance);
        // An empty prefix subscribes to every topic.
        subscriber.subscribe("".getBytes());
        logger.info("缓存已加载, 缓存维护订阅启动:" + maintenance);
        while (!Thread.currentThread().isInterrupted()) {
            // Blocks until a message arrives, so the interrupt check runs only between messages; a
            // null result ends the loop.
            String topic = subscriber.recvStr();
            if (topic == null) {
                break;
            }
            String[] ids = null;
            // Every remaining frame is read so the next recvStr starts a new message; only the
            // first non-empty one becomes the id list, e.g. frames vehicle and a,b give ids a and
            // b.
            while (subscriber.hasReceiveMore()) {
                String payload = subscriber.recvStr();
                if (ids == null && payload != null && !payload.isEmpty()) {
                    ids = payload.split(",");
                }
            }
            try {
                // A failing reload is logged and skipped so the subscription thread keeps running.
                update(topic, ids);
            } catch (Exception e) {
                logger.error("缓存维护异常:" + topic, e);
            }
        }
        context.term();
    }

    private void update(String topic, String[] ids) {
        switch (topic) {
            case "vehicle":
                if (ids != null) {
                    // updateVidCache looks up one vehicle per call, so each id is reloaded on its own.
                    for (String id : ids) {
                        CacheDataUtil.updateVehicleInfo(dataMaintenanceService, new String[] {id});
                    }
                } else {
                    CacheDataUtil.initVehicleInfo(dataMaintenanceService);
                }
                break;
            case "people":
                CacheDataUtil.updatePeopleInfo(dataMaintenanceService);
                break;
            case "platform":
                CacheDataUtil.updatePlatform(dataMaintenanceService);
                break;
            case "circle":
                CacheDataUtil.updateCircleForm(dataMaintenanceService);
                break;
            case "rectangle":
                CacheDataUtil.updateRectangleForm(dataMaintenanceService);
                break;
            case "polygon":
                CacheDataUtil.updatePolygonQueries(dataMaintenanceService);
                break;
            case "administration":
                // Without ids nothing is reloaded for this topic.
                if (ids != null) {
                    CacheDataUtil.updateAdminiStrationQueries(dataMaintenanceService, ids);
                }
                break;
            case "line":
                CacheDataUtil.updateLineQueries(dataMaintenanceService);
                break;
            case "travelLine":
                CacheDataUtil.updateTravelLineQueries(dataMaintenanceService);
                break;
            case "alarmSetting":
                CacheDataUtil.updateAlarmSetting(dataMaintenanceService);
                break;
            case "redis2":
                CacheDataUtil.updateJedisTwo();
                break;
            case "redis12":
                CacheDataUtil.updateJedisTwelve();
                break;
            case "redis13":
                CacheDataUtil.updateJedisThirteen();
                break;
            default:
                // Unknown topics return here and are not logged.
                return;
        }
        logger.info("缓存已更新:" + topic);
    }
}
