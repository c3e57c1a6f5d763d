/*
 * Holds only the base address of one mobile host, ending with /.
 */
package com.common.endpoints;

public class TopUrls {
    public static final String baseUrl = "https://top.m.trucksite.example/";
}
