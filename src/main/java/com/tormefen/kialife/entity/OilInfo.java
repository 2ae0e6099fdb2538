/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.tormefen.kialife.entity;

public class OilInfo {
}
