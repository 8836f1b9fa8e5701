/*
 * Stand-in for the map SDK's MapPoi (com.baidu.mapapi.map): a named point on the map. The stand-in
 * map shows no named points, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
