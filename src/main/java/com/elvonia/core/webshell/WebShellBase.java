/*
 * Empty abstract base type with only a no-argument constructor.
 */
package com.elvonia.core.webshell;

abstract public class WebShellBase {
	
     public WebShellBase() {
     } 
       
}
