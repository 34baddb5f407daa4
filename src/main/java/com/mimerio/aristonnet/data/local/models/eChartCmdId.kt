/*
 * Commands that select a chart time span of 24 hours, or 7, 30 or 365 days.
 */
package com.mimerio.aristonnet.data.local.models

enum class eChartCmdId
{
    Set24HoursPeriod,
    Set7DaysPeriod,
    Set30DaysPeriod,
    Set365DayPeriod
}
