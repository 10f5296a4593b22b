package com.brabeza;

/**
 * Where a transaction entered in the entry panel belongs (the open document).
 */
public interface TransactionSource {
}
