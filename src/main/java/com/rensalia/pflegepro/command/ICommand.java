/*
 * Single-method contract for the command classes: execute runs one action and returns a boolean.
 */
package com.rensalia.pflegepro.command;

public interface ICommand {
    boolean execute();
}
