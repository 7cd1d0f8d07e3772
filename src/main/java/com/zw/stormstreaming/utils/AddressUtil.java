/*
 * Calls two AMap REST endpoints with HTTP GET and returns the raw response body as text. One
 * method reverse-geocodes a single coordinate. The other sends the autograsp endpoint a
 * three-point track built from one AddressInfo. Both use the same request pattern: 1 s connect and
 * 2 s read timeouts, line-by-line UTF-8 reading, and catching any request failure, so the caller
 * gets an empty or partial string instead of an exception.
 */
package com.zw.stormstreaming.utils;

import com.zw.stormstreaming.entity.AddressInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AddressUtil {

    private static Logger log = LogManager.getLogger(AddressUtil.class);

    private static final String KEY = "YOUR_AMAP_KEY";
    private static final double EARTH_RADIUS = 6378137;

    /**
     * 高德地图逆地址编码获得地址
     * @param x 纬度
     * @param y 经度
     * @return 接口返回内容，异常时为空串或已读取部分
     * @throws IOException
     */
    public static String getFormattedAddress(String x, String y) throws IOException {

        // x is latitude and y is longitude, but the location parameter is written longitude first.
        // Swapping the arguments would query a different place.
        String urlNotGo = "http://restapi.amap.com/v3/geocode/regeo?key=" + KEY + "&location=" + y + "," + x + "&radius=1000&extensions=all";

        BufferedReader in = null;
        String res = "";
        try {
            URL url = new URL(urlNotGo);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(2000);

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            String line;
            // Each line gets a trailing newline, so even a one-line JSON reply ends with one.
            while ((line = in.readLine()) != null) {
                res += line + "\n";
            }

        } catch (Exception e) {
            // Connection, timeout and read errors are only logged, so a caller cannot tell a
            // failure from an empty reply except by inspecting the string.
            log.error("逆地址编码异常" + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;

    }

    /**
     * 调用高德抓路接口，获得车速
     * @return 接口返回内容
     */

    public static String getMaxSpeed(AddressInfo addressInfo){

        String location1 = addressInfo.getLongitude()+","+addressInfo.getLatitude();

        //取出原定位纬度的最后一位,依次加1、加2生成后两个点
        BigDecimal latitude = new BigDecimal(addressInfo.getLatitude());
        // The step is one unit in the latitude's last written decimal place. For example,
        // 30.123456 has scale 6, giving steps of 0.000001 and points 30.123457 and 30.123458. A
        // whole-number latitude such as 30 gives steps of 1. A malformed latitude throws
        // NumberFormatException before the try block, so it reaches the caller.
        BigDecimal baseNum = BigDecimal.ONE.movePointLeft(latitude.scale());
        String location2 = addressInfo.getLongitude()+","+latitude.add(baseNum).toPlainString();
        String location3 = addressInfo.getLongitude()+","+latitude.add(baseNum.add(baseNum)).toPlainString();
        String locations = location1 + "|" + location2 + "|" + location3;

        String baseTime = addressInfo.getTime();
        // The time must parse as an int. The synthetic points are placed 30 and 60 units later,
        // and a non-numeric time throws to the caller.
        String time2 = String.valueOf(Integer.parseInt(addressInfo.getTime())+30);
        String time3 = String.valueOf(Integer.parseInt(addressInfo.getTime())+60);
        String time = baseTime + "," + time2 + "," + time3;

        // Heading and speed are repeated once for each of the three points, because each parameter
        // list needs one value per location.
        String direction = addressInfo.getDirection() + "," + addressInfo.getDirection() + "," + addressInfo.getDirection();

        String speed = addressInfo.getSpeed() + "," + addressInfo.getSpeed() + "," + addressInfo.getSpeed();

        // The carid is the fixed prefix b2b6 followed by the device number.
        String urlNotGo = "http://restapi.amap.com/v3/autograsp?carid=b2b6"+addressInfo.getDeivceNum()+"&locations="+locations+"&time="+time+"&direction="+direction+"&speed="+speed+"&output=json&key="+ KEY;

        BufferedReader in = null;
        String res = "";
        try {
            URL url = new URL(urlNotGo);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(2000);

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            String line;
            while ((line = in.readLine()) != null) {
                res += line + "\n";
            }

        } catch (Exception e) {
            log.error("逆地址编码异常" + e);
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;

    }

}
