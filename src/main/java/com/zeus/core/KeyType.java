package com.zeus.core;

/**
 * The SDK's key types, each with the code ZeusCore.getSecretKey takes.
 */
public enum KeyType {
    /**
     * These codes pick the secret in getSecretKey; changing one changes which key decryption uses.
     */
    TYPE_A(1),
    TYPE_B(2);

    private final int value;

    KeyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
