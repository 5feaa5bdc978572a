package com.selbeto.EXC.Entities;

/**
 * The currency of an operation, as OpInfo carries it.
 */
public class CurrencyID {
}
