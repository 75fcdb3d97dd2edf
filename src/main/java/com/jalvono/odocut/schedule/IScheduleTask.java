/*
 * Defines one unit of work that ScheduleManager runs on its background executor.
 */
package com.jalvono.odocut.schedule;

public interface IScheduleTask {

    public void process();
}
