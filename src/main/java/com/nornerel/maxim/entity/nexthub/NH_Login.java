/*
 * Declares a class with no declared fields or methods.
 */
package com.nornerel.maxim.entity.nexthub;

public class NH_Login {

}
