/*
 * A checked exception that adds no fields or constructors to Exception.
 */
package com.solrovex.pink.house.mcpe.utils;

public class IabAsyncInProgressException extends Exception {
}
