/*
 * Declares an empty class with no fields or methods.
 */
package com.calvevex.swisstime_android.modules.service;

public class ServiceStub {
}
