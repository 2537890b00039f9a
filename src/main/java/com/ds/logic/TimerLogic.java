/*
 * Schedules RemindTask on a java.util.Timer to run at once and then every minute; the task only
 * writes a debug log line. stopTask cancels the timer, and a cancelled Timer rejects any further
 * scheduling.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContextEvent;

public class TimerLogic {

    private Timer timer = new Timer();

    public void startTask(ServletContextEvent e) {

        int f_time = 1;
        LogWriter.debug("-定时启动开始运行，时间间隔" + f_time + " 分钟-");
        // One minute converts to 60000 milliseconds.
        long longTimers = f_time * 60 * 1000;
        timer.schedule(new RemindTask(), 0, longTimers);
    }

    public void stopTask() {
        if (timer != null) {
            timer.cancel();
        }

    }

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            try {
                LogWriter.debug("定时执行中...");
            } catch (Exception e) {
                LogWriter.error("定时业务出现异常!  " + e.toString(), TimerLogic.class);
            }
        }
    }
}
