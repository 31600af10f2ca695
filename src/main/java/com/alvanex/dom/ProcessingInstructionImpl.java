package com.alvanex.dom;

import org.w3c.dom.ProcessingInstruction;

/**
 * The implementation class for ProcessingInstruction.
 */
public class ProcessingInstructionImpl extends NodeImpl
	implements ProcessingInstruction
	{
	/**
	 * The target.
	 */
	protected String target_;
	
	/**
	 * The data.
	 */
	protected String data_;

	/**
	 * Protected constructor, this is intended to be created simply by the
	 * document class.
	 */
	protected ProcessingInstructionImpl(String target, String data)
		{
		// Neither value is checked, so null is allowed. Only the data can change after
		// construction.
		target_ = target;
		data_ = data;
		}

	/**
	 * <b>W3C:</b> Get the node type of this node.
	 *
	 * @return short
	 *	<ul>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ELEMENT_NODE ELEMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ATTRIBUTE_NODE ATTRIBUTE_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#TEXT_NODE TEXT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#CDATA_SECTION_NODE CDATA_SECTION_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#ENTITY_REFERENCE_NODE ENTITY_REFERENCE_NODE}</li>
	 * 	<li>{@link com.alvanex.dom.NodeImpl#ENTITY_NODE ENTITY_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#PROCESSING_INSTRUCTION_NODE PROCESSING_INSTRUCTION_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#COMMENT_NODE COMMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_NODE DOCUMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_TYPE_NODE DOCUMENT_TYPE_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#DOCUMENT_FRAGMENT_NODE DOCUMENT_FRAGMENT_NODE}</li>
	 *  <li>{@link com.alvanex.dom.NodeImpl#NOTATION_NODE NOTATION_NODE}</li>
	 *	</ul>
	 */
	public short getNodeType()
		{
		return PROCESSING_INSTRUCTION_NODE;
		}

	/**
	 * <b>W3C:</b> The name of this node, which is the target.
	 */
	public String getNodeName()
		{
		// The node name and getTarget return the same field.
		return target_;
		}

	/**
	 * <b>W3C:</b> The value of this node, which is the data.
	 */
	public String getNodeValue()
		{
		return data_;
		}

	/**
	 * <b>W3C:</b> Sets the value of this node, which is the data.
	 */
	public void setNodeValue(String nodeValue)
		{
		// setNodeValue and setData write the same field, so either change shows through
		// getNodeValue and getData.
		data_ = nodeValue;
		}

	/**
	 * <b>W3C:</b> Returns the target of this processing instruction.
	 */
	public String getTarget()
		{
		return target_;
		}

	/**
	 * <b>W3C:</b> Returns the content of this processing instruction.
	 * This is from the first non white space character after the target to
	 * the character immediately preceding the <code>?&gt;</code>.
	 */
	public String getData()
		{
		return data_;
		}

	/**
	 * <b>W3C:</b> Sets the content of this processing instruction.
	 * This is from the first non white space character after the target to
	 * the character immediately preceding the <code>?&gt;</code>.
	 */
	public void setData(String data)
		{
		// Stored as given, with no whitespace trimming.
		data_ = data;
		}


	}
