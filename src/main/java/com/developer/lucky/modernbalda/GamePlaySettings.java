/*
 * Empty class with no fields or methods.
 */
package com.developer.lucky.modernbalda;

public class GamePlaySettings {
}
