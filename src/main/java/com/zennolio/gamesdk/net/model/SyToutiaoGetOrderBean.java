package com.zennolio.gamesdk.net.model;

/**
 * An order as the Toutiao report channel gets it; LogReportUtils keeps one.
 */
public class SyToutiaoGetOrderBean extends BaseData {
}
