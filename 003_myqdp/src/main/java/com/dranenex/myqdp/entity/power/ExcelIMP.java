/*
 * Declares an empty public class with no fields or methods, only the implicit default constructor.
 */
package com.dranenex.myqdp.entity.power;

public class ExcelIMP
{
}
